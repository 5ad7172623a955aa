/*
 * List reply whose entries are ChildComment replies; nothing else is added.
 */
package com.norleno.gamebox.result;

public class ChildCommentDetail extends ListResult<ChildComment> {
}
