/*
 * Wraps an RxJava CompositeDisposable and lets a disposable be added under a tag, kept in a
 * HashMap beside the group. Untagged adds go only to the group, while tagged adds go to both.
 * remove and delete also drop any tags that point at the removed disposable. A disposable added
 * under a tag that is already taken replaces the older one, and the older one is disposed.
 */
package com.naver.prismplayer.util

import io.reactivex.internal.disposables.DisposableContainer
import io.reactivex.disposables.Disposable

class CompositeDisposable : Disposable, DisposableContainer {

  /**
   * Holds the disposables; adding, disposing and size counting are all handed to it.
   */
  private val composite = io.reactivex.disposables.CompositeDisposable()
  /**
   * Maps a tag to its disposable; one disposable may sit under several tags.
   */
  private val tagMap = HashMap<Any, Disposable>()

  /**
   * Returns false for null; otherwise it returns the inner group's answer, which is false once the
   * group is disposed, and the argument is then disposed at once.
   */
  override fun add(disposable: Disposable?): Boolean = when (disposable) {
    null -> false
    else -> addToGroup(disposable)
  }

  /**
   * remove disposes the disposable as it leaves the group, while delete below does not; in both,
   * tags are dropped only if the group actually held it.
   */
  override fun remove(disposable: Disposable?): Boolean = when (disposable) {
    null -> false
    else -> when {
      removeFromGroup(disposable) -> {
        removeFromTagMap(disposable); true
      }
      else -> false
    }
  }


  override fun delete(disposable: Disposable?): Boolean = when (disposable) {
    null -> false
    else -> when {
      deleteFromGroup(disposable) -> {
        removeFromTagMap(disposable); true
      }
      else -> false
    }
  }

  /**
   * After this the wrapper stays disposed, so later adds are refused and their arguments disposed.
   */
  override fun dispose() {
    tagMap.clear()
    composite.dispose()
  }

  override fun isDisposed(): Boolean = composite.isDisposed

  /**
   * Unlike dispose, this disposes the current members but keeps the group open for new adds.
   */
  fun clear() {
    tagMap.clear()
    composite.clear()
  }

  fun size() = composite.size()

  /**
   * True if at least one add succeeded; an empty call, or one where every add is refused, returns
   * false.
   */
  fun addAll(vararg disposables: Disposable): Boolean {
    var changed = false
    disposables.forEach {
      if (add(it)) {
        changed = true
      }
    }
    return changed
  }

  /**
   * Tag이 붙은 disposable 추가.
   *
   * @param [tag]과 연결된 [Disposable]이 이미 있으면 먼저 삭제하고 새롭게 추가된다.
   */
  fun addWithTag(tag: Any, disposable: Disposable): Boolean {
    // If the tag is taken, the older disposable is removed from the group and disposed before its
    // map entry is overwritten.
    val previous = tagMap[tag]
    if (previous != null) {
      removeByTag(tag)
    }
    tagMap[tag] = disposable
    return addToGroup(disposable)
  }

  fun removeByTag(tag: Any): Boolean {
    val disposable = tagMap[tag]
    return when (disposable) {
      null -> false
      else -> removeFromGroup(disposable)
    }
  }

  /**
   * Takes the disposable out of the group without disposing it.
   */
  fun deleteByTag(tag: Any): Boolean {
    val disposable = tagMap[tag]
    return when (disposable) {
      null -> false
      else -> deleteFromGroup(disposable)
    }
  }

  private fun addToGroup(disposable: Disposable): Boolean {
    return composite.add(disposable)
  }

  private fun removeFromGroup(disposable: Disposable): Boolean {
    return composite.remove(disposable)
  }

  private fun deleteFromGroup(disposable: Disposable): Boolean {
    return composite.delete(disposable)
  }

  private fun removeFromTagMap(disposable: Disposable) {
    // filter builds a separate map, so removing keys from tagMap inside forEach does not change
    // the collection being iterated.
    tagMap.filter { it.value == disposable }.forEach {
      tagMap.remove(it.key)
    }
  }
}
