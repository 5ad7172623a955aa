package com.zhihu.matisse.engine.impl;

/**
 * Stand-in for Matisse's Glide image engine (see com.zhihu.matisse.Matisse). The system picker
 * that the stand-in opens draws its own thumbnails, so the engine has nothing to load.
 */
public class GlideEngine {
}
