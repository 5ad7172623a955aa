/*
 * Empty class with only the implicit default constructor.
 */
package com.norleno.gamebox.domain;

public class GameTypeResult {
}
