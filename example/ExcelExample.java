/*
 * Writes four order rows to an xlsx file, reads them back and prints each row, then opens the file
 * with POI and prints its merged regions. The two rows with no order number sit under "o1", so
 * they show the upward merge that `ExcelUtils.out` applies when given a start row. `Order` is the
 * row bean for both the write and the read. Its `notEmptyField` returns the order number, which is
 * the value checked to decide whether a row continues the one above it.
 */
import im.dart.boot.excel.ExcelUtils;
import im.dart.boot.excel.inter.IExcelCheckField;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * 示例：写出订单行（空订单号的行与上方合并），再读回并打印
 */
public class ExcelExample {

    public static void main(String[] args) throws Exception {
        String path = "target/example.xlsx";
        // Rows land on sheet rows 2 to 5 under the header; the test with this same shape expects
        // each column of rows 2 to 4 to be merged.
        List<Order> rows = Arrays.asList(
                new Order("o1", "pen"), new Order(null, null), new Order(null, null), new Order("o2", "ink"));
        try (OutputStream output = new FileOutputStream(path)) {
            // 第1行为表头，之后订单号为空的行与上方合并
            ExcelUtils.out(output, Order.class, 1, rows);
        }

        // The listener gets the whole list at once; the test shows one call per read.
        ExcelUtils.read(path, Order.class, list -> list.forEach(o -> System.out.println("row: " + o.getOrderNo() + ", " + o.getItem())));

        try (Workbook workbook = WorkbookFactory.create(new File(path))) {
            Sheet sheet = workbook.getSheetAt(0);
            // Regions print in A1 notation, for example "A2:A4".
            sheet.getMergedRegions().forEach(r -> System.out.println("merged: " + r.formatAsString()));
        }
    }

    public static class Order implements IExcelCheckField {
        private String orderNo;
        private String item;

        public Order() {
        }

        public Order(String orderNo, String item) {
            this.orderNo = orderNo;
            this.item = item;
        }

        /**
         * A null order number marks the row as a continuation of the row above.
         */
        @Override
        public String notEmptyField() {
            return orderNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }
    }
}
