/*
 * Contract for getting the partner team as a stream or loading it ahead.
 */
package com.selrorel.core.repository.partner

import com.selrorel.core.model.entity.db.fame_event.Team
import io.reactivex.Completable
import io.reactivex.Observable

interface IPartnerRepository {

    fun getTeam(): Observable<Team>

    fun loadTeam(): Completable

}
