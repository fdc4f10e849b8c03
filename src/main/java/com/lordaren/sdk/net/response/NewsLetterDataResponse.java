/*
 * Plain data holder with a name, a show string and a list of strings, all public and unchecked.
 */
package com.lordaren.sdk.net.response;

import java.util.List;

public class NewsLetterDataResponse {
    public String name;
    public String show;
    public List<String> list;
}
