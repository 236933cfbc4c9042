/*
 * ViewModel that takes a MainRepository as a constructor parameter only, without keeping it as a
 * property.
 */
package com.app.viewmodel

import androidx.lifecycle.ViewModel
import app.feedback.repository.MainRepository

class MainViewModel(mainRepository: MainRepository) : ViewModel()
