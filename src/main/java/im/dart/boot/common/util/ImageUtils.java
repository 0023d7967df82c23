/*
 * Encodes a `BufferedImage` as PNG into an in-memory buffer and returns the bytes, with no file
 * involved.
 */
package im.dart.boot.common.util;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * 将图片编码为PNG字节数组
     *
     * @param image 图片对象
     * @return PNG字节数组
     * @throws IOException 编码异常
     */
    public static byte[] toBytes(BufferedImage image) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compression and format come from the registered ImageIO PNG writer.
        ImageIO.write(image, "png", output);
        return output.toByteArray();
    }
}
