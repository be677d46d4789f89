/*
 * Declares no members, so it has only the default constructor.
 */
package com.dalsato.story.network;

public class NetworkHelper {
}
