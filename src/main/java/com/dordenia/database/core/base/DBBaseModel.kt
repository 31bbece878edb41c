package com.dordenia.database.core.base

open class DBBaseModel
