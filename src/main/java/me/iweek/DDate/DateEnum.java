/*
 * Lists eight generic date-type constants that have no fields or behavior of their own.
 */
package me.iweek.DDate;

public enum DateEnum {
    Type1,
    Type2,
    Type3,
    Type4,
    Type5,
    Type6,
    Type7,
    Type8,
}
