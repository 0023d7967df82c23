/*
 * Merges an empty cell with the cell above it while EasyExcel writes each cell, growing one
 * vertical merged region per column as empty cells follow each other. Rows at or above startRow
 * are never merged. A row below it merges only when checkListEmpty approves it. That check reads
 * the matching list object's notEmptyField. Because cells arrive row by row, a run of empty cells
 * keeps extending the same region downward.
 */
package im.dart.boot.excel.strategy;

import com.alibaba.excel.metadata.Head;
import com.alibaba.excel.write.merge.AbstractMergeStrategy;

import im.dart.boot.common.util.Checker;
import im.dart.boot.excel.ExcelUtils;
import im.dart.boot.excel.inter.IExcelCheckField;

import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * 自动将内容为空的单元格与上方单元格合并
 *
 */
public class RowCellMergeStrategy<T extends IExcelCheckField> extends AbstractMergeStrategy {
    /**
     * 合并起始行<br/>
     * 此行及之前的行不做合并
     */
    private int startRow = 0;

    /**
     * 是否需要根据数据对象列表校验合并条件
     */
    private boolean needCheckList = false;

    /**
     * 数据对象列表
     */
    private List<T> list;

    public RowCellMergeStrategy() {
    }

    /**
     * Without a list, needCheckList stays false, so checkListEmpty rejects every row and this
     * strategy never merges anything.
     */
    public RowCellMergeStrategy(int startRow) {
        this.startRow = startRow;
    }

    public RowCellMergeStrategy(int startRow, List<T> list) {
        this.startRow = startRow;
        this.list = list;
        this.needCheckList = true;
    }

    /**
     * 校验list数据对象的字段，是否为空<br>
     * 无校验时，不允许合并
     *
     * @param rowIdx 目标行索引
     * @return true 满足合并条件，允许合并<br>
     *         false 不满足合并条件，不允许合并<br>
     */
    private boolean checkListEmpty(int rowIdx) {

        if (!needCheckList) return false;

        // An empty list makes every row below startRow eligible for merging.
        if (Checker.isEmpty(list)) return true;

        // For example, with startRow 1, row 4 maps to list element 3.
        int dataIdx = rowIdx - startRow;
        if (dataIdx < 0) return true;

        // Rows past the end of the list are eligible, as are null entries.
        if(dataIdx >= list.size()) return true;

        T data = list.get(dataIdx);
        if (Checker.isEmpty(data)) return true;
        // The row merges only when the object's notEmptyField value is empty.
        return Checker.isEmpty(data.notEmptyField());
    }

    @Override
    protected void merge(Sheet sheet, Cell cell, Head head, Integer relativeRowIndex) {
        String val = ExcelUtils.cellVal(cell);
        int colIdx = cell.getColumnIndex(); // 列
        int rowIdx = cell.getRowIndex();  // 行
        // The count is read before any region is removed or added in this call.
        int mergeNum = sheet.getNumMergedRegions(); // 当前已合并区域数量

        // 目标单元格为空 否则跳过
        if(Checker.isNotEmpty(val)) return;

        // 单元格位于合并开始行之前 跳过合并操作
        if (rowIdx <= startRow) return;

        // 前置数据对象满足合并条件 否则跳过
        if(!checkListEmpty(rowIdx)) return;

        if (mergeNum != 0) {
            int findMergeIdx = -1; // 需要合并的区域索引
            int firstRow = 0; // 需要合并的首行索引
            // Looks for a region in this column whose last row is directly above the current cell.
            // On a match, firstRow holds that region's first row.
            for (int i = 0; i < mergeNum; i++) {
                // 每一个合并区域
                CellRangeAddress mergeInfo = sheet.getMergedRegion(i);
                // 区域首行索引
                firstRow = mergeInfo.getFirstRow();
                // 区域尾行索引
                int lr = mergeInfo.getLastRow();
                // 区域首列索引
                int fc = mergeInfo.getFirstColumn();

                // 找对需合并区域
                // 区域尾行大于合并开始行
                // 区域首列等于目标单元格列索引
                // 区域尾行等于目标单元格行索引的前一行
                if (lr > startRow && fc == colIdx && lr == rowIdx - 1) {
                    findMergeIdx = i;
                    break;
                }
            }

            // No region ends directly above, so a new two-row region starts. For example, an empty
            // cell at row 3 gives rows 2 to 3.
            if (findMergeIdx == -1) {
                // 当前列首次出现内容为空的单元格，执行标记合并
                CellRangeAddress cellAddresses = new CellRangeAddress(rowIdx - 1, rowIdx, colIdx, colIdx);
                sheet.addMergedRegion(cellAddresses);
            } else {
                // 已经标记合并的情况
                // 先移除之前的标记合并，在重新标记
                // 发现标记情况，按首行和当前行，重新标记
                sheet.removeMergedRegion(findMergeIdx);
                // Extends the found region down to this row. For example, region 2–3 plus an empty
                // row 4 becomes 2–4. The old region is removed first because POI's addMergedRegion
                // rejects ranges that overlap an existing one.
                CellRangeAddress cellAddresses = new CellRangeAddress(firstRow, rowIdx, colIdx, colIdx);
                sheet.addMergedRegion(cellAddresses);
            }
        } else {
            // 没有合并区域情况
            // 第一次当前列存在空单元格，直接标记合并
            CellRangeAddress cellAddresses = new CellRangeAddress(rowIdx - 1, rowIdx, colIdx, colIdx);
            // Same two-row region as above, used when the sheet has no merged regions yet.
            sheet.addMergedRegion(cellAddresses);
        }
    }
}
