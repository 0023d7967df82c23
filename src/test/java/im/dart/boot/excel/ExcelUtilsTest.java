/*
 * Checks `ExcelUtils` and the two merge strategies by writing workbooks to byte arrays, reopening
 * the bytes with POI's `XSSFWorkbook`, and asserting on cell text, embedded pictures and merged
 * ranges. `merged` turns a sheet's merged regions into sorted A1-style strings, so assertions
 * don't depend on region order. `Line` is a three-column row bean whose `notEmptyField` returns
 * column `a`. `Picture` pairs a name with an image.
 */
package im.dart.boot.excel;

import com.alibaba.excel.EasyExcel;

import im.dart.boot.excel.inter.IExcelCheckField;
import im.dart.boot.excel.strategy.ColCellMergeStrategy;
import im.dart.boot.excel.strategy.RowCellMergeStrategy;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class ExcelUtilsTest {

    @Test
    void cellValGivesTheTextOfEachCellType() throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Row row = workbook.createSheet().createRow(0);
            row.createCell(0).setCellValue("a");
            row.createCell(1).setCellValue(3);
            row.createCell(2).setCellValue(true);
            row.createCell(3).setCellFormula("1+2");
            row.createCell(4).setCellErrorValue(FormulaError.DIV0.getCode());
            Cell blank = row.createCell(5);
            List<String> vals = new ArrayList<>();
            // Only cells 0 to 4 go in the list; the blank cell at index 5 is checked separately
            // below.
            for (int i = 0; i < 5; i++) vals.add(ExcelUtils.cellVal(row.getCell(i)));
            // The expected text shows four rules: a number comes back as its double text ("3.0"),
            // a formula cell gives its formula ("1+2"), not the result, and the DIV0 error cell
            // gives its numeric error code.
            assertEquals(Arrays.asList("a", "3.0", "true", "1+2", "7"), vals);
            // Both a blank cell and a missing cell are expected to give null.
            assertNull(ExcelUtils.cellVal(blank));
            assertNull(ExcelUtils.cellVal(null));
        }
    }

    @Test
    void readHandsAllRowsOfTheFirstSheetOnceFromStreamAndPath(@TempDir Path dir) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Without a start row nothing is merged, so the null middle field of "o2" stays an empty
        // cell.
        ExcelUtils.out(output, Line.class, Arrays.asList(new Line("o1", "pen", "1"), new Line("o2", null, "2")));
        Path path = dir.resolve("in.xlsx");
        Files.write(path, output.toByteArray());

        List<List<Line>> calls = new ArrayList<>();
        // The same bytes are read once from a stream and once from a file path; two entries in
        // `calls` show each read invokes the listener exactly once with every row.
        ExcelUtils.read(new ByteArrayInputStream(output.toByteArray()), Line.class, calls::add);
        ExcelUtils.read(path.toString(), Line.class, calls::add);
        assertEquals(2, calls.size());
        for (List<Line> lines : calls) {
            // A null field comes back as null, and `toString` prints it as "null".
            assertEquals("o1,pen,1|o2,null,2", lines.stream().map(Line::toString).collect(Collectors.joining("|")));
        }
    }

    @Test
    void outWritesHeaderRowsAndPictures() throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // A 4x4 RGB image is enough to check that the field becomes an embedded picture.
        ExcelUtils.out(output, Picture.class, Arrays.asList(new Picture("logo", new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB))));
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(output.toByteArray()))) {
            Sheet sheet = workbook.getSheetAt(0);
            // The header row uses the field names as column titles.
            assertEquals("name", ExcelUtils.cellVal(sheet.getRow(0).getCell(0)));
            assertEquals("image", ExcelUtils.cellVal(sheet.getRow(0).getCell(1)));
            assertEquals("logo", ExcelUtils.cellVal(sheet.getRow(1).getCell(0)));
            assertEquals(1, workbook.getAllPictures().size());
            // The single picture is expected to be stored as PNG, matching `ImageUtils.toBytes`.
            assertEquals("png", workbook.getAllPictures().get(0).suggestFileExtension());
        }
    }

    @Test
    void outWithStartRowMergesEmptyCellsUpOnlyWhereTheCheckedFieldIsEmpty() throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Start row 1 leaves the header alone. "o1" is on row 2, the two rows with an empty `a`
        // are on rows 3 and 4, and "o2" on row 5 starts a new group. So rows 2 to 4 merge in all
        // three columns, even though `c` of "o1" is itself null. Merging follows the checked
        // field, not each cell.
        ExcelUtils.out(output, Line.class, 1, Arrays.asList(
                new Line("o1", "pen", null), new Line(null, null, null), new Line(null, null, null), new Line("o2", "ink", null)));
        assertEquals(Arrays.asList("A2:A4", "B2:B4", "C2:C4"), merged(output));
    }

    @Test
    void rowCellMergeStrategyWithoutListMergesNothing() throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The strategy gets only a start row and no row list, and it is expected to merge nothing
        // even though the second row is empty.
        EasyExcel.write(output, Line.class).registerWriteHandler(new RowCellMergeStrategy<Line>(1)).sheet()
                .doWrite(Arrays.asList(new Line("o1", "pen", "1"), new Line(null, null, null)));
        assertEquals(new ArrayList<String>(), merged(output));
    }

    @Test
    void colCellMergeStrategyMergesEmptyCellsLeft() throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        EasyExcel.write(output, Line.class).registerWriteHandler(new ColCellMergeStrategy()).sheet()
                .doWrite(Arrays.asList(new Line("A", null, null), new Line("B", "x", null), new Line(null, "y", "z")));
        // Empty cells merge into the nearest filled cell on their left. "A",null,null gives A2:C2
        // and "B","x",null gives B3:C3. Row 4 starts with an empty cell that has nothing to its
        // left, so it gives no merge.
        assertEquals(Arrays.asList("A2:C2", "B3:C3"), merged(output));
    }

    private static List<String> merged(ByteArrayOutputStream output) throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(output.toByteArray()))) {
            // Sorting makes the comparison independent of the order POI returns regions in.
            return workbook.getSheetAt(0).getMergedRegions().stream()
                    .map(r -> r.formatAsString()).sorted().collect(Collectors.toList());
        }
    }

    public static class Line implements IExcelCheckField {
        private String a;
        private String b;
        private String c;

        public Line() {
        }

        Line(String a, String b, String c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }

        /**
         * Column `a` drives the upward merge in
         * `outWithStartRowMergesEmptyCellsUpOnlyWhereTheCheckedFieldIsEmpty`.
         */
        @Override
        public String notEmptyField() {
            return a;
        }

        @Override
        public String toString() {
            // Comma-joined fields give the row string that the read test compares against.
            return a + "," + b + "," + c;
        }

        public String getA() { return a; }
        public void setA(String a) { this.a = a; }
        public String getB() { return b; }
        public void setB(String b) { this.b = b; }
        public String getC() { return c; }
        public void setC(String c) { this.c = c; }
    }

    /**
     * `Picture` does not implement `IExcelCheckField`, so it is only written with the plain `out`
     * overload.
     */
    public static class Picture {
        private String name;
        private BufferedImage image;

        public Picture() {
        }

        Picture(String name, BufferedImage image) {
            this.name = name;
            this.image = image;
        }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public BufferedImage getImage() { return image; }
        public void setImage(BufferedImage image) { this.image = image; }
    }
}
