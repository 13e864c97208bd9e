// Stand-in for com.pdfjet.Font (PDFjet library, not on Maven Central): the Helvetica standard
// font at a given size, with its character widths (Adobe's published Helvetica metrics, in
// 1/1000 em) for measuring text.
package com.pdfjet;

import java.text.Normalizer;

public class Font
{
	/** Helvetica advance widths for the characters 32 (space) to 126 (~). */
	private static final int[] WIDTHS = {
		278, 278, 355, 556, 556, 889, 667, 191, 333, 333, 389, 584, 278, 333, 278, 278, // space ! " # $ % & ' ( ) * + , - . /
		556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 278, 278, 584, 584, 584, 556, // 0-9 : ; < = > ?
		1015, 667, 667, 722, 722, 667, 611, 778, 722, 278, 500, 667, 556, 833, 722, 778, // @ A-O
		667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 278, 278, 278, 469, 556, // P-Z [ \ ] ^ _
		333, 556, 556, 500, 556, 556, 278, 556, 556, 222, 222, 500, 222, 833, 556, 556, // ` a-o
		556, 556, 333, 500, 278, 556, 500, 722, 500, 500, 500, 334, 260, 334, 584       // p-z { | } ~
	};

	private double size = 12.0;

	/** Helvetica, 12 points, for use in pdf. */
	public Font(PDF pdf)
	{
		if (pdf == null)
			throw new IllegalArgumentException("A Font belongs to a PDF.");
	}

	public void setSize(double size)
	{
		if (!(size > 0))
			throw new IllegalArgumentException("Font size must be positive: " + size);
		this.size = size;
	}

	public double getSize()
	{
		return size;
	}

	/** Width of text in points at the current size. */
	public double stringWidth(String text)
	{
		if (text == null)
			return 0;
		int units = 0;
		for (int i = 0; i < text.length(); i++)
			units += width(text.charAt(i));
		return units * size / 1000.0;
	}

	private static int width(char c)
	{
		if (c >= 32 && c <= 126)
			return WIDTHS[c - 32];
		if (c == 160)
			return WIDTHS[0]; // no-break space
		if (c > 160 && c <= 255)
		{
			// accented Latin-1 letters take the width of their base letter
			char base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0);
			if (base >= 32 && base <= 126)
				return WIDTHS[base - 32];
		}
		return WIDTHS['?' - 32]; // other characters are drawn as '?' or measured like it
	}
}
