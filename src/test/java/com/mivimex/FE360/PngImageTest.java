/*
 * Decodes the embedded PNG bytes with the desktop ImageIO reader, with no Android runtime, and
 * expects an image of 44 by 50 pixels, so a damaged byte array fails here.
 */
package com.mivimex.FE360;

import static org.junit.Assert.assertEquals;

import com.mibeza.sdk.android.d.PngImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PngImageTest
{
	@Test
	public void pngBytesDecodeAsA44By50Image() throws Exception
	{
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(PngImage.pngBytes));

		assertEquals(44, image.getWidth());
		assertEquals(50, image.getHeight());
	}
}
