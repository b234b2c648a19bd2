/*
 * Contract between the spec template view and its presenter, extending the spec viewer's base
 * presenter. Nearly every method takes the view it acts on, so one presenter can serve several
 * views. In SpecTemplatePresenter each such view must first come from present(), because per-view
 * completion state is keyed by the view. The operations cover template files, spec import, preview
 * generation, code completion and the publication windows.
 */
package research.ch.cern.unicos.plugins.olproc.spectemplate.presenter;

import research.ch.cern.unicos.plugins.olproc.common.dto.CopiedDataDTO;
import research.ch.cern.unicos.plugins.olproc.common.dto.TableDataStorage;
import research.ch.cern.unicos.plugins.olproc.common.dto.codecompletion.CodeCompletionHintsDTO;
import research.ch.cern.unicos.plugins.olproc.generator.services.generation.helper.GenerationException;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.TemplateTableDataDTO;
import research.ch.cern.unicos.plugins.olproc.spectemplate.dto.completion.TemplateCodeCompletionHintRequest;
import research.ch.cern.unicos.plugins.olproc.spectemplate.view.ISpecTemplateView;
import research.ch.cern.unicos.plugins.olproc.specviewer.presenter.ISpecViewerPresenterBase;

public interface ISpecTemplatePresenter extends ISpecViewerPresenterBase {

	/**
	 * Returns whether the template was written. In SpecTemplatePresenter, false covers both a
	 * declined confirmation and a failed save.
	 */
	boolean save(String selectedFilePath,
			TemplateTableDataDTO<TableDataStorage> tableData, ISpecTemplateView specTemplateView);

	/**
	 * Disables the view's preview controls while generating; enablePreviewControl turns them back
	 * on, and stop interrupts a preview in progress.
	 */
	void preview(TemplateTableDataDTO<TableDataStorage> tableData, ISpecTemplateView specTemplateView);

	void stop(ISpecTemplateView specTemplateView);

	void clear(ISpecTemplateView specTemplateView);

	void load(String selectedFilePath, ISpecTemplateView specTemplateView);

	void browseForTemplate(String selectedFilePath, ISpecTemplateView view);

	void browseForVariables(String selectedFilePath, ISpecTemplateView specTemplateView);

	void copy(ISpecTemplateView view, CopiedDataDTO copiedData);

	void loadScriptContentAndMetadata(String content, CopiedDataDTO metadata, ISpecTemplateView specTemplateView);

	void storeScriptForInstance(ISpecTemplateView specTemplateView, String editedDeviceTypeInstance,
			String editedDeviceTypeName, String editedDeviceTypeScriptArea);

	CodeCompletionHintsDTO getTableCodeCompletionHints(ISpecTemplateView specTemplateView,
			TemplateCodeCompletionHintRequest templateCodeCompletionHintRequest);

	CodeCompletionHintsDTO getScriptCodeCompletionHints(ISpecTemplateView specTemplateView,
			TemplateCodeCompletionHintRequest request);

	void showGlobalVariables(ISpecTemplateView specTemplateView);

	/**
	 * Uses the location carried by the exception (device type, instance index, script row and
	 * column) to mark the failing spot in the view and report it.
	 */
	void displayPreviewError(GenerationException ex, ISpecTemplateView specTemplateView);

	void enablePreviewControl(ISpecTemplateView specTemplateView);

	void displayDip(ISpecTemplateView view);

	void displayCmw(ISpecTemplateView view);

	void displayRecipes(ISpecTemplateView view);

	void importSpecs(ISpecTemplateView view);
}
