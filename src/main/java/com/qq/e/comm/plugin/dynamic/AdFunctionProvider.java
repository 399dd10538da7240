package com.qq.e.comm.plugin.dynamic;

import com.qq.e.dl.expr.ExpressionEngine;

/**
 * The ad layer's provider of template expression functions, installed by ExposureManager. No
 * expression of the tree calls a function yet, so it offers none.
 */
class AdFunctionProvider implements ExpressionEngine.FunctionProvider {
}
