/*
 * Runtime-retained annotation for methods and fields carrying a label string, empty by default, so
 * it can be read through reflection.
 */
package com.galsaza.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Type Labeled
 * @desc 为字段或方法标注标签(Label)的注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Labeled {
    String label() default "";
}
