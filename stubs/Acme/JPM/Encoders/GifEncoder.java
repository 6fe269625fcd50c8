// Stand-in for the ACME GIF encoder: hands the image on to the JDK's ImageIO GIF writer.
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

public class GifEncoder extends ImageEncoder {
  public GifEncoder(Image image, OutputStream out) {
    super(image, out);
  }

  public GifEncoder(ImageProducer producer, OutputStream out) {
    super(producer, out);
  }

  public void encode() throws IOException {
    if (!ImageIO.write(pixels(), "gif", out)) throw new IOException("no GIF writer");
    out.flush();
  }
}
