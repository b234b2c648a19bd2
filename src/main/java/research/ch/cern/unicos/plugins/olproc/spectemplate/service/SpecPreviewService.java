/*
 * Builds a spec preview from template table data. Device type definitions for the session's
 * current UAB resource are filled with matching table rows, then the preview generator runs
 * asynchronously and its result or failure goes to callbacks. generateAndShowSpecsPreview binds
 * those callbacks to opening the spec viewer or reporting the error. Both outcomes re-enable the
 * preview control on the template view.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.dto.SimpleDataStorage;
import research.ch.cern.unicos.plugins.olproc.common.dto.TableDataStorage;
import research.ch.cern.unicos.plugins.olproc.common.utils.IOlprocEventHandler;
import research.ch.cern.unicos.plugins.olproc.generator.dto.PreviewGenerationDTO;
import research.ch.cern.unicos.plugins.olproc.generator.services.AbstractPreviewService;
import research.ch.cern.unicos.plugins.olproc.generator.services.PreviewGenerator;
import research.ch.cern.unicos.plugins.olproc.generator.services.generation.helper.RuntimeGenerationException;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateTableDataDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.presenter.ISpecTemplatePresenter;
import research.ch.cern.unicos.plugins.olproc.spectemplate.session.SpecTemplateSessionDataStorage;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.DeviceInstancesData;
import research.ch.cern.unicos.plugins.olproc.specviewer.dto.LoadSpecsDTO;
import research.ch.cern.unicos.plugins.olproc.specviewer.presenter.ISpecViewerPresenter;
import research.ch.cern.unicos.plugins.olproc.specviewer.service.DeviceTypeDataService;
import research.ch.cern.unicos.plugins.olproc.specviewer.view.ISpecViewerView;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.BaseDeviceTypeFactory;

@Named
public class SpecPreviewService extends AbstractPreviewService {
  private final IOlprocEventHandler eventHandler;
  private final SpecTemplateSessionDataStorage templateSessionDataStorage;
  private final DeviceTypeDataService deviceTypeDataService;
  private final ISpecViewerPresenter specViewerPresenter;
  private final ISpecTemplatePresenter specTemplatePresenter;

  @Inject
  SpecPreviewService(PreviewGenerator previewGenerator,
                     IOlprocEventHandler eventHandler,
                     SpecTemplateSessionDataStorage templateSessionDataStorage,
                     DeviceTypeDataService deviceTypeDataService,
                     ISpecViewerPresenter specViewerPresenter,
                     ISpecTemplatePresenter specTemplatePresenter) {
    super(previewGenerator);
    this.eventHandler = eventHandler;
    this.templateSessionDataStorage = templateSessionDataStorage;
    this.deviceTypeDataService = deviceTypeDataService;
    this.specViewerPresenter = specViewerPresenter;
    this.specTemplatePresenter = specTemplatePresenter;
  }

  <T extends TableDataStorage> CompletableFuture<Void> generateAndShowSpecsPreview(TemplateTableDataDTO<T> tableData, PreviewGenerationDTO dto,
                                                                                   ISpecTemplateView specTemplateView) {
    // The success callback opens the viewer, and the failure callback reports the error and ends
    // the future normally with null.
    return generateSpecsPreview(tableData,
        dto,
        data -> showPreview(data, specTemplateView),
        ex -> showError(ex, specTemplateView)
    );
  }

  /**
   * Returns null instead of a future when device type data cannot be read, so callers must check
   * for null before chaining on the result.
   */
  public <T extends SimpleDataStorage> CompletableFuture<Void> generateSpecsPreview(TemplateTableDataDTO<T> tableData,
                                                                                    PreviewGenerationDTO dto,
                                                                                    Consumer<List<DeviceInstancesData>> resultConsumer,
                                                                                    Function<Throwable, Void> exceptionHandler) {
    try {
      List<DeviceInstancesData> deviceTypeData = deviceTypeDataService.getDeviceTypeData(templateSessionDataStorage.getCurrentUABResource()
          .getResource());
      // Rows are attached on the calling thread before the asynchronous part starts; only the
      // generation runs off-thread.
      fillInstancesData(deviceTypeData, tableData.getTables());

      // supplyAsync without an executor runs on the common ForkJoinPool. exceptionally catches
      // failures from generation and from resultConsumer, and these arrive wrapped in
      // CompletionException because they come through a dependent stage.
      return CompletableFuture.supplyAsync(() -> previewGenerator.getGeneratedData(dto, deviceTypeData))
          .thenAccept(resultConsumer)
          .exceptionally(exceptionHandler);
    } catch (BaseDeviceTypeFactory.CouldNotGetDeviceTypeFactoryException e) {
      eventHandler.handleError("Problem with reading device type information",
          UserReportGenerator.type.DATA,
          e);
      return null;
    }
  }

  /**
   * Each device type receives the rows of the table whose name equals its device name; a type with
   * no such table gets an empty row list.
   */
  private <T extends SimpleDataStorage> void fillInstancesData(List<DeviceInstancesData> deviceTypeData, List<T> tables) {
    deviceTypeData.forEach(deviceType -> deviceType.addRowsData(getRowDataForDevice(deviceType.getDeviceName(), tables)));
  }

  /**
   * Names are compared exactly and case-sensitively; if two tables share a name, only the first is
   * used.
   */
  private <T extends SimpleDataStorage> List<List<String>> getRowDataForDevice(String deviceName, List<T> tables) {
    return tables.stream()
        .filter(table -> table.getName().equals(deviceName))
        .findFirst()
        .map(this::extractTableRows)
        .orElse(new ArrayList<>());
  }

  /**
   * Drops the first cell of every row when the table has an index column. For example, header
   * ["#","Name"] and row ["1","PV1"] give ["PV1"].
   */
  private <T extends SimpleDataStorage> List<List<String>> extractTableRows(T table) {
    return table.getAllRows()
        .stream()
        .map(list -> list.stream().skip(hasIndexColumn(table) ? 1 : 0).collect(Collectors.toList()))
        .collect(Collectors.toList());
  }

  /**
   * Only TableDataStorage exposes headers, so other storages never count as indexed. The check is
   * true only when header 0 is exactly "#".
   */
  private <T extends SimpleDataStorage> boolean hasIndexColumn(T table) {
    if (table instanceof TableDataStorage) {
      return ((TableDataStorage) table).getHeader(0).equals("#");
    }
    return false;
  }

  private void showPreview(List<DeviceInstancesData> generatedDeviceData, ISpecTemplateView specTemplateView) {
    ISpecViewerView view = specViewerPresenter.present();
    // LoadSpecsDTO gets null and two empty strings besides the generated data; only the device
    // data comes from this preview.
    specViewerPresenter.loadData(new LoadSpecsDTO(null, generatedDeviceData, "", ""), view);
    specTemplatePresenter.enablePreviewControl(specTemplateView);
  }

  /**
   * Unwraps CompletionException. If its cause is a RuntimeGenerationException, the generation
   * error is shown in the template view, and the failure is reported to the event handler in every
   * case. Any other throwable is reported as "Unknown error".
   */
  private Void showError(Throwable throwable, ISpecTemplateView specTemplateView) {
    if (throwable instanceof CompletionException) {
      Throwable cause = throwable.getCause();
      if (cause instanceof RuntimeGenerationException) {
        specTemplatePresenter.displayPreviewError(((RuntimeGenerationException) cause).getGenerationException(), specTemplateView);
      }

      // The message of the CompletionException is used; when getMessage returns null it becomes
      // "".
      eventHandler.handleError(Optional.of(throwable).map(Throwable::getMessage).orElse(""),
          UserReportGenerator.type.PROGRAM,
          new Exception(throwable)
      );
    } else {
      eventHandler.handleError("Unknown error", UserReportGenerator.type.PROGRAM, new Exception(throwable));
    }

    // The preview control is re-enabled on every error branch, just as showPreview does on
    // success.
    specTemplatePresenter.enablePreviewControl(specTemplateView);
    // Returning null is the Void value that exceptionally needs, so the returned future completes
    // normally.
    return null;
  }

}
