/*
 * Static helpers built on EasyExcel and POI. cellVal turns a single POI cell into text or null.
 * Both read methods parse the default sheet into objects of the given class through a
 * LoadListener, which hands the full row list to the consumer once parsing ends. Both out methods
 * register BufferedImageConverter so image fields become picture cells. The second out also adds a
 * RowCellMergeStrategy built from the same data list, so empty cells below startRow are merged
 * with the cell above.
 */
package im.dart.boot.excel;

import com.alibaba.excel.EasyExcel;

import im.dart.boot.common.util.Checker;
import im.dart.boot.excel.converter.BufferedImageConverter;
import im.dart.boot.excel.inter.IExcelCheckField;
import im.dart.boot.excel.listener.LoadListener;
import im.dart.boot.excel.strategy.RowCellMergeStrategy;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.function.Consumer;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;

/**
 * excel常用工具类
 */
public class ExcelUtils {

    /**
     * 将POI cell单元格转化为String
     *
     * @param cell 目标cell单元格
     * @return String文本
     */
    public static String cellVal(Cell cell) {
        if (Checker.isEmpty(cell)) return null;
        Object val = null;
        // The value depends on the stored cell type, so each case calls a different getter and
        // boxes the result before converting it once at the end.
        CellType type = cell.getCellType();
        switch (type) {
            case _NONE:
                val = null;
                break;
            case STRING:
                val = cell.getStringCellValue();
                break;
            case BLANK:
                val = "";
                break;
            case BOOLEAN:
                val = cell.getBooleanCellValue();
                break;
            case ERROR:
                val = cell.getErrorCellValue();
                break;
            case FORMULA:
                // Returns the formula text, not its computed result, so a SUM cell yields
                // "SUM(A1:A2)".
                val = cell.getCellFormula();
                break;
            case NUMERIC:
                // Numeric cells are read as double, so an integer 3 comes back as "3.0", and date
                // cells come back as their serial number.
                val = cell.getNumericCellValue();
                break;
        }

        // Any value Checker treats as empty gives null instead of text.
        if (Checker.isEmpty(val)) return null;

        return String.valueOf(val);
    }


    /**
     * 读取文件输入流为对象
     *
     * @param input    文件输入流
     * @param clazz    目标对象class
     * @param consumer 数据回调方法
     */
    public static <T> void read(InputStream input, Class<T> clazz, Consumer<List<T>> consumer) {
        // The consumer runs only after the whole sheet has been read, with every row in one list.
        EasyExcel.read(input, clazz, new LoadListener<T>(consumer)).sheet().doRead();
    }

    /**
     * 读取excel文件为对象
     *
     * @param path     文件物理路径
     * @param clazz    目标对象class
     * @param consumer 数据回调方法
     */
    public static <T> void read(String path, Class<T> clazz, Consumer<List<T>> consumer) {
        EasyExcel.read(path, clazz, new LoadListener<T>(consumer)).sheet().doRead();
    }


    /**
     * 将对象数据写入excel文件输出流
     *
     * @param output 目标输出流
     * @param clazz  表头字段对象Class
     * @param data   需要输出的数据
     * @param <T>    表头字段对象类型
     */
    public static <T> void out(OutputStream output, Class<T> clazz, List<T> data) {
        // Registering the converter on the writer lets fields of type BufferedImage be written as
        // embedded pictures instead of text.
        EasyExcel.write(output, clazz)
                .registerConverter(new BufferedImageConverter())
                .sheet().doWrite(data);
    }

    /**
     * 将对象数据写入excel文件输出流
     *
     * @param output   目标输出流
     * @param clazz    表头字段对象Class
     * @param startRow 开始合并行索引
     * @param data     需要输出的数据
     * @param <T>      表头字段对象类型
     */
    public static <T extends IExcelCheckField> void out(OutputStream output, Class<T> clazz, int startRow, List<T> data) {
        // The merge strategy gets the same list, so for the cell in row r it looks up element r -
        // startRow to decide whether a merge is allowed.
        EasyExcel.write(output, clazz)
                .registerConverter(new BufferedImageConverter())
                .sheet()
                .registerWriteHandler(new RowCellMergeStrategy<T>(startRow, data))
                .doWrite(data);
    }
}
