/*
 * Converts a byte count into a TrafficAmountEntity holding a float value and the largest
 * 1024-based unit in which that value is at least 1.
 */
package com.galsaza.common;

import com.galsaza.dpi.entity.SizeUnit;
import com.galsaza.dpi.entity.TrafficAmountEntity;

/**
 * @Type DataSizeFormatter
 * @desc 大小换算
 */
public class DataSizeFormatter {

    /**
     * @desc: 换算大小
     * @param dataSize 字节数
     * @return
     */
    public static TrafficAmountEntity toDataSize(long dataSize) {
        TrafficAmountEntity entity = new TrafficAmountEntity();
        //占用GB空间
        if (dataSize >= 1073741824) {
            // Example: 1610612736 bytes give 1.5 GB, 1023 bytes stay 1023 B, and negative counts
            // fall through to B unchanged.
            entity.setValue((float) (((dataSize / 1073741824D) * 1.0D)));
            entity.setUnit(SizeUnit.GB);
        }
        //占用MB空间
        else if (dataSize >= 1048576) {
            entity.setValue((float) (((dataSize / 1048576D) * 1.0D)));
            entity.setUnit(SizeUnit.MB);
        }
        //占用KB空间
        else if (dataSize >= 1024) {
            entity.setValue((float) (((dataSize / 1024D) * 1.0D)));
            entity.setUnit(SizeUnit.KB);
        }
        //占用纯字节空间
        else {
            entity.setValue((float) (dataSize * 1.0D));
            entity.setUnit(SizeUnit.B);
        }
        return entity;
    }

}
