/*
 * Declares an empty FileProvider subclass; all of its behavior comes from androidx FileProvider.
 */
package com.norleno.gamebox.util;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
