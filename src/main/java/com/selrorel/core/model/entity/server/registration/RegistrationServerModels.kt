package com.selrorel.core.model.entity.server.registration

import com.selrorel.core.model.entity.server.BaseRestResult

class CheckIfAccountExistsByEmailData

class CheckIfAccountExistsByEmailResult : BaseRestResult()

class CreateAccountData

class CreateAccountResult : BaseRestResult()
