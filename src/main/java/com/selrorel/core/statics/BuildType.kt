package com.selrorel.core.statics

enum class BuildType {
    Production,
    Test,
    Development
}
