/*
 * Buffers every row EasyExcel parses into an in-memory list through invoke. After the sheet is
 * fully analysed, it passes that list to the consumer once.
 */
package im.dart.boot.excel.listener;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.read.listener.ReadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 加载excel事件监听器
 */
public class LoadListener<T> implements ReadListener<T> {

    private static final Logger log = LoggerFactory.getLogger(LoadListener.class);

    /**
     * 数据缓存
     */
    List<T> cache = new ArrayList<>();

    private final Consumer<List<T>> consumer;

    public LoadListener(Consumer<List<T>> consumer) {
        this.consumer = consumer;
    }

    /**
     * 获取事件监听器数据缓存
     *
     * @return 数据缓存列表
     */
    public List<T> getCache() {
        return this.cache;
    }

    /**
     * 释放缓存
     */
    public void destroy() {
        // Swaps in a new list instead of clearing the old one, so a list already given to the
        // consumer stays intact.
        this.cache = new ArrayList<>();
    }

    @Override
    public void invoke(T t, AnalysisContext analysisContext) {
        // Rows are never flushed in batches, so memory grows with the row count.
        this.cache.add(t);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext analysisContext) {
        // Passes the live cache reference, not a copy.
        this.consumer.accept(cache);
    }
}
