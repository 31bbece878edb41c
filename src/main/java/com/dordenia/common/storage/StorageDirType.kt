package com.dordenia.common.storage

enum class StorageDirType { DOWNLOAD, UPDATE, CACHE, VOICE }
