package app.home.tabs

import com.galvovik.weather.home.tab.entity.TabEntity
import com.google.gson.reflect.TypeToken

/**
 * TabEntity列表类型定义类
 * 用于Gson解析底部Tab配置时的泛型处理
 */
class TabEntityListType : TypeToken<List<TabEntity>>()
