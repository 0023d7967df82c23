package im.dart.boot.excel.strategy;

import com.alibaba.excel.metadata.Head;
import com.alibaba.excel.write.merge.AbstractMergeStrategy;

import im.dart.boot.common.util.Checker;
import im.dart.boot.excel.ExcelUtils;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * 自动将内容为空的单元格与左侧单元格合并
 *
 */
public class ColCellMergeStrategy extends AbstractMergeStrategy {

    /**
     * 当前单元格内容为空时,就与左侧一个单元格做合并
     */
    @Override
    protected void merge(Sheet sheet, Cell cell, Head head, Integer relativeRowIndex) {
        String val = ExcelUtils.cellVal(cell);
        // Only null or blank cells merge; any cell with content stays as it is.
        if (Checker.isNotEmpty(val)) return;

        int colIdx = cell.getColumnIndex();
        // Column 0 has no cell to its left.
        if (colIdx <= 0) return;

        int rowIdx = cell.getRowIndex();
        // Extends a region on this row that ends in the column on the left. If there is none, it
        // merges the cell with its left neighbour.
        int firstCol = colIdx - 1;
        for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
            CellRangeAddress mergeInfo = sheet.getMergedRegion(i);
            if (mergeInfo.getFirstRow() == rowIdx && mergeInfo.getLastColumn() == colIdx - 1) {
                firstCol = mergeInfo.getFirstColumn();
                sheet.removeMergedRegion(i);
                break;
            }
        }
        CellRangeAddress cellAddresses = new CellRangeAddress(rowIdx, rowIdx, firstCol, colIdx);
        sheet.addMergedRegion(cellAddresses);
    }
}
