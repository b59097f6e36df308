/*
 * Contract a screen implements so that SearchManager can turn a condition string into a reply.
 */
package com.example.dota.test;

public interface SearchInterface {
	String getObjects();
    String getObject(String condition);
}
