package com.selrorel.core.model.entity.country

data class Country(val name: String, val phoneCode: String, val flag: String)
