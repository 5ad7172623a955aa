/*
 * Declares nothing of its own; every field and accessor comes from ABCResult.
 */
package com.norleno.gamebox.domain;

public class CancelBind extends ABCResult {
}
