/*
 * Immutable pair of floats with value equality, a hash built from their bit patterns and text
 * output such as "1.5x2.0", with no spaces around the x.
 */
package com.github.mikephil.charting.utils;

//保存两个浮点数值，以"width x height"的形式输出
public final class FSize {
    public final float width;
    public final float height;

    //构造函数
    public FSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    //重写equals方法，判断两个对象的数值是否相等
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (null != obj) {
            if (this == obj) {
                result = true;
            } else if (obj instanceof FSize) {
                FSize other = (FSize) obj;
                // Because fields are compared with ==, a NaN field makes two distinct instances
                // unequal, while 0.0 and -0.0 count as equal.
                result = width == other.width && height == other.height;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(width) ^ Float.floatToIntBits(height);
    }

    @Override
    public String toString() {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(width);
        stringbuilder.append("x");
        stringbuilder.append(height);
        return stringbuilder.toString();
    }

}
