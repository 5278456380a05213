/*
 * Codes and messages that the loaders pass to onError for failed, empty or unparsable responses.
 */
package com.fenlara.ad.self_support.a;

/**
 * 错误码和错误信息。
 *
 */
public interface AdResults {
  interface ResultCodes {
    int CODE_FAILURE = -1;
    int CODE_EMPTY = 10;
    int CODE_PARSE_ERROR = 11;
  }

  interface ResultMessages {
    String emptyResultMessage = "没有数据返回";
    String parseErrorMessage = "数据解析失败";
  }
}
