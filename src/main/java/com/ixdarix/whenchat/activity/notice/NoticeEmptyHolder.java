/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixdarix.whenchat.activity.notice;

class NoticeEmptyHolder {
}
