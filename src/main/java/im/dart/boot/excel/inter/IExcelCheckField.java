package im.dart.boot.excel.inter;

/**
 * 需要导出并做合并操作的对象实现此接口
 */
public interface IExcelCheckField {

    /**
     * 根据此字段，作为空判断依据<br>
     * 为空时对应行允许合并
     *
     * @return 依赖字段
     */
    String notEmptyField();
}
