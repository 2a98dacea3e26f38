package com.selbeTix.cloudRead.read.clickread.entity;

/**
 * Response body of /yd/btISBNBook, the book that an ISBN names; it carries the same keys as the
 * select-book code's answer.
 */
public class BtISBNBookResponse extends BtCodeBookResponse {
}
