// Stand-in for the ACME image encoder base class: takes an image (or its producer) and an output
// stream, and encode() writes the image to the stream in the subclass's format.
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

public abstract class ImageEncoder {
  protected final Image image;
  protected final OutputStream out;

  public ImageEncoder(Image image, OutputStream out) {
    this.image = image;
    this.out = out;
  }

  public ImageEncoder(ImageProducer producer, OutputStream out) {
    this(Toolkit.getDefaultToolkit().createImage(producer), out);
  }

  /** The image's pixels, waited for, as an RGB image. */
  protected BufferedImage pixels() throws IOException {
    PixelGrabber pg = new PixelGrabber(image, 0, 0, -1, -1, true);
    try {
      if (!pg.grabPixels()) throw new IOException("image not loaded");
    } catch (InterruptedException e) {
      throw new IOException(e);
    }
    BufferedImage bi = new BufferedImage(pg.getWidth(), pg.getHeight(), BufferedImage.TYPE_INT_RGB);
    bi.setRGB(0, 0, pg.getWidth(), pg.getHeight(), (int[]) pg.getPixels(), 0, pg.getWidth());
    return bi;
  }

  public abstract void encode() throws IOException;
}
