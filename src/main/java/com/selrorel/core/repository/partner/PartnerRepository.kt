/*
 * Keeps the partner team in memory: loadTeam fetches and stores it, and getTeam serves the stored
 * copy when there is one.
 */
package com.selrorel.core.repository.partner

import com.selrorel.core.model.entity.db.fame_event.Team
import com.selrorel.core.rest.service.ApiService
import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject

class PartnerRepository @Inject constructor(private val apiService: ApiService) : IPartnerRepository {

    private var team: Team? = null

    override fun loadTeam(): Completable =
        apiService.getTeam().flatMapCompletable { serverTeam ->
            team = Team(serverTeam)
            Completable.complete()
        }

    /**
     * The null check runs when getTeam is called, not on subscription; before any load it fetches
     * from the server on each call and stores nothing.
     */
    override fun getTeam(): Observable<Team> = team?.let { Observable.just(it) }
        ?: apiService.getTeam().flatMapObservable { serverTeam -> Observable.just(Team(serverTeam)) }
}
