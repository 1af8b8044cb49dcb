/*
 * Plain static fields: they live as long as the process, and each new process starts from the
 * initial values below.
 */
package com.telririo.utils;

/**
 * Brush and page state shared by the screens; TuyaActivity sets the brush values by density.
 */
public class InfoConstants {

	/** true: the drawing page is showing (the app opens on it); false: the menu. */
	public static boolean orientation = true;
	public static String brushSize = "120pt";
	public static int minBrushSize = 10;
	public static int progressScale = 20;
	public static int paintType = 1;
}
