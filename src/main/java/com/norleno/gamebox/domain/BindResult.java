/*
 * Adds no members to ABCResult, so it carries only the inherited a, b and c.
 */
package com.norleno.gamebox.domain;

public class BindResult extends ABCResult {
}
