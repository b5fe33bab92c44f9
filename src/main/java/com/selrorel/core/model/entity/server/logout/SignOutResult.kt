package com.selrorel.core.model.entity.server.logout

import com.selrorel.core.model.entity.server.BaseRestResult

class SignOutResult : BaseRestResult()
