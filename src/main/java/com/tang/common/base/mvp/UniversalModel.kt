package com.tang.common.base.mvp

/** Model for presenters that keep no data of their own. */
class UniversalModel
