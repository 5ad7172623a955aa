/*
 * Has no members beyond what every Object already provides.
 */
package com.norleno.gamebox.domain;

public class ExchageRecordResult {
}
