/*
 * Declares nothing beyond ABCResult; it is the reply type for the code and reset requests.
 */
package com.norleno.gamebox.domain;

public class YzmResult extends ABCResult {
}
