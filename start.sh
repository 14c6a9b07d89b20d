#!/bin/sh
# Starts the game in the MicroEmulator window (needs an X display). The version stand-in
# announces VERSION (default 1.11, the game's own); another version shows "Upgrade Required!".
# Usage: ./start.sh [VERSION]
set -e
cd "$(dirname "$0")"
VERSION="${1:-1.11}"
PORT="${VERSION_PORT:-18911}"
if [ ! -f target/classpath.txt ] || [ -n "$(find src/main stubs pom.xml -newer target/classpath.txt | head -1)" ]; then
	mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
fi
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" versionserver.VersionServer "$PORT" "$VERSION" &
SERVER=$!
trap 'kill $SERVER' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$CP" \
	org.microemu.app.Main --appclassloader system --resizableDevice 240 320 BlackJack.GameMIDlet
