/*
 * Lets EasyExcel write fields of type BufferedImage. supportJavaTypeKey tells EasyExcel which Java
 * type this converter handles. convertToExcelData turns each image into bytes through ImageUtils
 * and wraps them as picture cell data.
 */
package im.dart.boot.excel.converter;

import com.alibaba.excel.converters.Converter;
import com.alibaba.excel.metadata.GlobalConfiguration;
import com.alibaba.excel.metadata.data.WriteCellData;
import com.alibaba.excel.metadata.property.ExcelContentProperty;

import im.dart.boot.common.util.ImageUtils;

import java.awt.image.BufferedImage;

/**
 * poi BufferedImage转换器
 *
 */
public class BufferedImageConverter implements Converter<BufferedImage> {

    @Override
    public Class<?> supportJavaTypeKey() {
        return BufferedImage.class;
    }

    /**
     * 把BufferedImage图片转换为Excel图片单元格数据
     *
     * @param value                图片对象
     * @param contentProperty      内容属性
     * @param globalConfiguration  全局配置
     * @return 图片字节单元格数据
     * @throws Exception 转换异常
     */
    @Override
    public WriteCellData<?> convertToExcelData(BufferedImage value, ExcelContentProperty contentProperty, GlobalConfiguration globalConfiguration) throws Exception{
        // The byte-array constructor of WriteCellData marks the cell as an image, so EasyExcel
        // embeds the picture rather than writing a value.
        return new WriteCellData<byte[]>(ImageUtils.toBytes(value));
    }

}
