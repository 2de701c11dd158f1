/*
 * Names the stage, login or payment, that an error is reported from.
 */
package com.quicksdk.ex;

/**
 * 异常发生的环节
 * 
 */
public enum ExNode {
    LOGIN, PAY
}
