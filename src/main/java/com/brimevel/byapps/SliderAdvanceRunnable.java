/*
 * Posted to the pager by SliderTask, so it runs on the main thread. While autoSlide is set, it
 * moves the banner one page forward; with 3 images, page 2 wraps back to 0.
 */
package com.brimevel.byapps;

class SliderAdvanceRunnable implements Runnable { //Timer가 실행하고자 하는 Task.
    final SliderTask task;

    SliderAdvanceRunnable(SliderTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if(task.fragment.autoSlide) {

            task.fragment.currentSlide = task.fragment.bannerPager.getCurrentItem() + 1;

            if (task.fragment.currentSlide == task.images.size()) {
                task.fragment.currentSlide = 0;
            }


            task.fragment.bannerPager.setCurrentItem(task.fragment.currentSlide);
        }
    }
}
