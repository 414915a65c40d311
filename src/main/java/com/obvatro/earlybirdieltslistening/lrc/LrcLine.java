/*
 * One parsed lyric line; LrcParser fills it and leaves endTime and timeline at 0 for the last line
 * of a file.
 */
package com.obvatro.earlybirdieltslistening.lrc;

public class LrcLine {
    public int beginTime;// Lrc中一句的开始时间（毫秒）
    public int endTime;// Lrc中一句的结束时间（毫秒）
    public int timeline;// Lrc中一句需要展示的时长（毫秒）
    public String lrc;// Lrc一句的内容

    /**
     * Printed for each line by LrcParser's debug log.
     */
    @Override
    public String toString() {
        return new StringBuffer().append("begintime=").append(beginTime)
                .append(",").append("endtime=").append(endTime).append(",")
                .append("timeline=").append(timeline).append(",").append("lrc=")
                .append(lrc).toString();
    }
}
