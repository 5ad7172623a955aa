/*
 * Declares no fields or methods, so an instance holds no data.
 */
package com.norleno.gamebox.domain;

public class DjqItemResult {
}
