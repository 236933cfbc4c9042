/*
 * Takes a remote data source at construction but neither stores it nor defines members.
 */
package app.feedback.repository

import app.feedback.repository.remote.RemoteDataSource

class MainRepository(mainDatasource: RemoteDataSource)
