package unnamed;

import android.content.Context;

import io.fabric.sdk.android.services.common.IdManager;
import io.fabric.sdk.android.services.concurrency.DependsOn;
import unnamed.Task;

import java.io.File;
import java.util.Collection;

public abstract class Kit<Result> implements Comparable {

  Context context;

  KitController controller;

  InitTask<Result> initializationTask = new InitTask<Result>(this);

  IdManager idManager;

  final DependsOn dependsOn;

  InitCallback<Result> callback;

  public abstract String getIdentifier();

  public abstract String getVersion();

  protected boolean requiresInitialization() {
    return true;
  }

  public Kit() {
    // Reads the annotation from the runtime subclass, so each kit's own dependencies count.
    dependsOn = getClass().getAnnotation(DependsOn.class);
  }

  public Context getContext() {
    return context;
  }

  /**
   * Returns 1 if this Kit depends on the given one and -1 if the given one depends on this Kit.
   * Otherwise a kit with a dependency annotation sorts after one without.
   */
  @Override
  public int compareTo(Object o) {
    // Example: if A is annotated as depending on B, then A.compareTo(B) is 1 and A sorts after B.
    Kit other = (Kit) o;
    final boolean otherDependsOnThis = other.dependsOnKit(this);
    final boolean thisDependsOnOther = this.dependsOnKit(other);

    // Direct dependency is checked before annotation presence, so it always decides when it
    // applies.
    if (thisDependsOnOther) {
      return 1;
    }
    if (otherDependsOnThis) {
      return -1;
    }
    if (this.hasDependsOn() && !other.hasDependsOn()) {
      return 1;
    }
    if (!this.hasDependsOn() && other.hasDependsOn()) {
      return -1;
    }
    return 0;
  }

  protected Collection<Task> getDependencies() {
    return initializationTask.getDependencies();
  }

  void initialize(Context context, KitController controller,
      InitCallback<Result> callback, IdManager idManager) {
    this.controller = controller;
    // getIdentifier and getPath are called here, so they must be valid at initialize time.
    this.context = new KitContext(context, getIdentifier(), getPath());
    this.callback = callback;
    this.idManager = idManager;
  }

  protected abstract Result doInBackground();

  protected void onPostExecute(Result result) {
    // Do nothing.
  }

  protected void onCancelled(Result result) {
    // Do nothing.
  }

  public KitController getController() {
    return controller;
  }

  protected IdManager getIdManager() {
    return idManager;
  }

  public String getPath() {
    // The fixed prefix, then the platform separator, then the identifier.
    return ".Fabric" + File.separator + getIdentifier();
  }

  /**
   * @return true if this kit has a {@link DependsOn} annotation
   */
  boolean hasDependsOn() {
    return dependsOn != null;
  }

  final void startInitialization() {
    // Needs initialize first, or controller is null. Passes one null Void argument.
    initializationTask.executeOnExecutor(controller.getExecutorService(), new Void[]{null});
  }

  /**
   * Returns true if this kit depends on the given kit class
   */
  boolean dependsOnKit(Kit other) {
    if (hasDependsOn()) {
      for (Class clazz : dependsOn.value()) {
        // isAssignableFrom means a subclass of a listed class also counts as a dependency.
        if (clazz.isAssignableFrom(other.getClass())) {
          return true;
        }
      }
    }
    return false;
  }


}
