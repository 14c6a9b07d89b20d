/*
 * Stand-in for the ad SDK's banner (the SDK is not served by any registry). The stand-in library
 * never hands one out.
 */
package com.smaato.soma;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public class BannerItem {

	private final Command command = new Command("Ad", Command.ITEM, 1);

	public Command getCommand() {
		return command;
	}

	public void paint(int x, int y, int width, int height, Graphics g) {
	}
}
